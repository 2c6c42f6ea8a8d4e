#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) with the build folder as its argument. Maven puts no AAR
# on a class path, so this unpacks the AARs that maven-dependency-plugin copied: their classes go to
# target/classes (those only the tests bring, to target/test-classes), their resources are linked
# with the app's by Debian's aapt into R sources and target/res.ap_, and Robolectric is told where
# the manifest and the linked resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
work=$target/aar-unpacked
gen=$target/generated-sources/r
rm -rf "$work" "$gen" "$target/assets"
mkdir -p "$work" "$gen" "$target/assets" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    unzip -q -o "$aar" -d "$dir"
    out=$target/test-classes
    [ -f "$target/aars/main/$name.aar" ] && out=$target/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/assets/"; fi
    if [ -d "$dir/res" ]; then
        # aapt v1 (Android 10) knows no API level past 29 and reads some newer notations otherwise.
        find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        find "$dir/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")/<attr \1/g' \
            -e 's/<dimen name="([^"]*)">([-0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' \
            -e 's/"@id\//"@+id\//g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -A "$target/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$target/res.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"

# R for every library is 100 MB of source: keep only the packages whose classes read their R.
used=$(find "$target/classes" -name '*.class' -print0 | xargs -0 grep -aoh '[A-Za-z0-9_/]*/R\$' | sort -u)
for package in "${packages[@]}"; do
    grep -qxF "${package//.//}/R\$" <<<"$used" || rm -f "$gen/${package//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=com.welvirix.hp.myjobmobileappproject
PROPS
