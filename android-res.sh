#!/usr/bin/env bash
# Called by the Maven build (generate-sources) from the project's root, with the path of the
# framework-res.apk to link against. It unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes into target/classes, makes R for the app and every library with
# aapt, and tells Robolectric where the linked resources and the manifest are.
set -euo pipefail
FRAMEWORK_RES="$1"
ROOT="$(pwd)"
T="$ROOT/target"
mkdir -p "$T/aars-unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in "$T"/aars/*.aar; do
    dir="$T/aars-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
        done
    fi
    [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    # androidx.cardview's R is part of the app's sources, with its own ids.
    if [ -n "$pkg" ] && [ "$pkg" != "androidx.cardview" ] && [ -s "$dir/R.txt" ]; then
        packages+=("$pkg")
    fi
done

extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay --non-constant-id \
    -J "$T/generated-sources/r" \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${res_dirs[@]}" \
    -I "$FRAMEWORK_RES" \
    -F "$T/resources.ap_" \
    --extra-packages "$extra"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.elterex.brawl
EOF
