#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# - unpacks the aars that maven-dependency-plugin copied to target/aars and puts their classes.jar
#   and libs/*.jar onto the classpath (target/classes);
# - runs Debian's aapt over src/main/res and the aars' res: R for the app, the aars and the base
#   library, target/resources.ap_, and Robolectric's com/android/tools/test_config.properties;
# - stages the sources that compile: src/main/java less the paths in build/not-compiling.txt, and
#   the stand-ins in stubs/.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=target
rm -rf "$t/aar" "$t/build-src" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

res=()
pkgs=(org.base.android.library)
for a in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$t/classes" -x 'META-INF/*' 2>/dev/null
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -J "$t/generated-sources/r" --extra-packages "$extra" \
    -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.obtatro.efaceboard
EOF

cp -rp src/main/java "$t/build-src"
cp -rp stubs/. "$t/build-src"
grep -v '^\s*\(#\|$\)' build/not-compiling.txt | while read -r path; do
    rm -rf "${t:?}/build-src/$path"
done
