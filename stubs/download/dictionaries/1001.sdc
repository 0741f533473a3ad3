# Full word base of the Italian-English dictionary (product 1000, component 1001), served by the download server
# stand-in (stubs/java/stubs/download). The native engine stand-in opens the sample dictionary named on the next line.
stubs/dictionary/italian-english.json
