# English sounds of the Italian-English dictionary (product 1000, component 1003), served by the download server
# stand-in (stubs/java/stubs/download). The native engine stand-in reads the sounds of the sample dictionary named below.
stubs/dictionary/italian-english.json
