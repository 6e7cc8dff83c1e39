#!/usr/bin/env bash
# Build step, run by the pom with every AAR the build resolved: unpacks each AAR into its own
# folder, puts its classes into target/classes, then runs aapt over the app's resources and the
# AARs' ones. aapt writes the R sources (the app's, com.winjit.rateus's and each AAR's package) and
# target/resources.apk, the resources and assets that Robolectric loads.
set -euo pipefail
out=target
res=(-S src/main/res)
packages=com.winjit.rateus
rm -rf "$out/aars" "$out/generated-sources/r"
mkdir -p "$out/classes" "$out/generated-sources/r"
n=0
for aar in "$@"; do
    n=$((n + 1))
    dir="$out/aars/$n"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then (cd "$out/classes" && jar xf "../aars/$n/classes.jar"); fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=":$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -F "$out/resources.apk" -J "$out/generated-sources/r"
