#!/bin/sh
# Unpacks the AARs that the dependency plugin copied, puts their classes on the class path
# (target/classes, target/test-classes), compiles the resources with Debian's aapt (R classes for the
# app and every library package, target/resources.ap_) and writes Robolectric's test_config.properties.
# Ids that the code holds as numbers (the R-like holders in src/main/java) are pinned by a generated
# public.xml: a first aapt pass lists the resources, the second pins each holder id whose resource exists.
set -e
target=$(mkdir -p "$1" && cd "$1" && pwd)
framework=$2
root=$3
manifest=$root/src/main/AndroidManifest.xml
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)

unpack() { # $1 aar, $2 classes dir
    dir=${1%.aar}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        for values in "$dir"/res/values*/*.xml; do
            [ -f "$values" ] && sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' "$values"
        done
    fi
    mkdir -p "$2"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    true
}

res_args=""
packages="app.core.catalog:app.core.common"
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    dir=${aar%.aar}
    [ -d "$dir/res" ] && res_args="$res_args -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
for aar in "$target"/aar/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done

assets=""
[ -d "$root/src/main/assets" ] && assets="-A $root/src/main/assets"
app_res=""
[ -d "$root/src/main/res" ] && app_res="-S $root/src/main/res"

# pass 1: which resources exist
symbols=$target/aapt-symbols
mkdir -p "$symbols"
aapt package -f -m --auto-add-overlay -M "$manifest" $app_res $res_args -I "$framework" \
    -J "$symbols" --output-text-symbols "$symbols"

# the public.xml that pins the holders' ids
pinned=$target/generated-res/values
mkdir -p "$pinned"
grep -rlE '= *(0x7f[0-9a-fA-F]{6}|21[0-9]{8});' "$root/src/main/java" | xargs cat \
  | sed -n 's/^\s*\(public \)\?\(static \)\?\(final \)\?\(static \)\?\(final \)\?\(int \)\?\([A-Za-z_][A-Za-z0-9_]*\) *= *\(0x7f[0-9a-fA-F]\{6\}\|21[0-9]\{8\}\);.*/\7 \8/p' \
  | awk -v rtxt="$symbols/R.txt" '
    BEGIN { while ((getline line < rtxt) > 0) { split(line, f, " "); if (f[1] == "int") have[f[2] " " f[3]] = 1 } }
    function num(v,   i, n) {
      if (v !~ /^0x/) return v + 0
      n = 0; for (i = 3; i <= length(v); i++) n = n * 16 + index("0123456789abcdef", tolower(substr(v, i, 1))) - 1
      return n
    }
    {
      id = num($2); t = int(id / 65536) % 256
      type = (t == 3) ? "array" : (t == 5) ? "bool" : (t == 6) ? "color" : (t == 13) ? "menu" : (t == 17) ? "string" : (t == 20) ? "xml" : ""
      key = type " " $1
      if (type != "" && (key in have) && !(key in done)) { done[key] = 1; printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, $1, id }
    }' > "$pinned/public.body"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat "$pinned/public.body"; echo '</resources>'; } > "$pinned/public.xml"
rm "$pinned/public.body"

# pass 2: R classes and the resource package
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$target/generated-res" $app_res $res_args -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" $assets --extra-packages "$packages"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
{
    echo "android_merged_manifest=$manifest"
    echo "android_resource_apk=$target/resources.ap_"
    echo "android_merged_assets=$root/src/main/assets"
    echo "android_custom_package=$app_package"
} > "$config/test_config.properties"
