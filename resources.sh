#!/usr/bin/env bash
# Maven runs this after copying the AARs to target/aars (test ones to target/test-aars).
# It puts their classes on the class paths, packages the app's and their resources with
# Debian's aapt into target/resources.ap_, writes R for each library whose classes read
# their own R (the app's R and androidx.fragment's are committed), and tells Robolectric
# where the resources and the manifest are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
res=() extra=()
rm -rf "$t/aar"
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    case $aar in */test-aars/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ -d "$d/res" ] && [ "$classes" = "$t/classes" ] || continue
    res+=(-S "$d/res")
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    if [ "$pkg" != androidx.fragment ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" -gt 0 ]; then
        extra+=("$pkg")
    fi
done

# The AARs' res/ is written for aapt2: these edits let aapt v1 read the unpacked copies.
values=$(find "$t"/aar/*/res -path '*/values*' -name '*.xml')
others=$(find "$t"/aar/*/res -name '*.xml' -not -path '*/values*')
sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g;
    s|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g;
    s|<dimen name="([^"]*)">([^<]*%)</dimen>|<item type="dimen" name="\1">\2</item>|g;
    s|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' $values
sed -i 's|="@id/|="@+id/|g' $others
material=$t/aar/material-1.12.0/res
perl -i -e 'my %macro; open my $v, "<", "'"$material"'/values/values.xml" or die;
    while (<$v>) { $macro{$1} = $2 if m|<macro name="([^"]+)">([^<]*)</macro>| }
    while (<>) { next if m|<macro name=|; s|\@macro/([\w.]+)|$macro{$1}|g; print }' \
    $(grep -rl '@macro/\|<macro' "$material")

rm -rf "$t/generated-sources/r" "$t/resources.ap_"
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
extras=$(IFS=:; echo "${extra[*]:1}")
aapt package -f --auto-add-overlay --no-version-vectors --max-res-version 29 \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -m -J "$t/generated-sources/r" --non-constant-id \
    --custom-package "${extra[0]}" --extra-packages "$extras" -F "$t/resources.ap_" \
    2>&1 | grep -v 'max res 29, skipping' || true
test -f "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=edu.mirovia.cs360.ccook.project
EOF
