#!/bin/sh
# Called by the pom in generate-sources. Unpacks the androidx AARs that Maven copied, puts their
# classes on the class path, and has Debian's aapt make R and the resource APK that Robolectric loads.
# Usage: android-resources.sh TARGET_DIR
set -e
target=$1
unpack() { # AAR folder, classes folder
    mkdir -p "$2"
    for f in "$1"/*.aar; do
        d=${f%.aar}
        mkdir -p "$d"
        (cd "$d" && jar xf "$f")
        (cd "$2" && jar xf "$d/classes.jar")
    done
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"

# aapt v1 rejects <id name="x"/>, which some of the AARs' values hold.
sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' "$target"/aar/*/res/values/values.xml

res=""
packages="lib.j1939:lib.usbflash:lib.WiFiConnect2"
for a in "$target"/aar/*/; do
    [ -d "$a/res" ] && res="$res -S $a/res"
    [ -s "$a/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $res --auto-add-overlay \
    --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# Robolectric finds the app through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=rg.setuper
END
