# Demo pictures of the Italian-English dictionary (product 1000, component 1004). The native engine stand-in
# (stubs/java/stubs/engine) opens the sample dictionary named on the next line (relative to the working directory).
stubs/dictionary/italian-english.json
