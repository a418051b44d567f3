#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies left in target/aar,
# puts their classes on the class path and builds R and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf target/aar-x target/generated-sources/r target/resources.ap_
mkdir -p target/classes target/test-classes target/generated-sources/r target/aar-x

unpack() { # aar directory, classes directory
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        local x=target/aar-x/$(basename "$aar" .aar)
        mkdir -p "$x"
        unzip -qo "$aar" -d "$x"
        for jar in "$x"/classes.jar "$x"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$x"
    done
}

unpack target/aar/test target/test-classes > /dev/null
RES_ARGS=()
PACKAGES=()
for x in $(unpack target/aar/main target/classes); do
    if [ -d "$x/res" ]; then
        # aapt of Android 10 doesn't read a few newer forms; fix them on the copies
        find "$x/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr) format="[^"]*" (name="android:[^"]*")/\1 \2/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        find "$x/res" -path '*/layout*/*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
        RES_ARGS+=(-S "$x/res")
    fi
    if [ -s "$x/R.txt" ]; then
        PACKAGES+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$EXTRA" \
    -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${RES_ARGS[@]}" -A src/main/assets \
    -I $FRAMEWORK -J target/generated-sources/r -F target/resources.ap_ 2>&1 | grep -v 'nothing matches overlay file' || true
[ -s target/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.mirazo.pedometer
EOF
