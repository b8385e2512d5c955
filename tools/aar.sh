#!/bin/sh
# Build step for the Android parts (there is no Android Gradle plugin here): unpacks the AARs that Maven
# copied, merges their classes into the build, makes R with aapt, and makes the cloud stand-in's certificate.
# Usage: sh tools/aar.sh <build dir> <framework-res.apk>
set -e
B=$1
FW=$2
mkdir -p "$B/classes" "$B/test-classes" "$B/generated-sources/r" "$B/aar"
res=""
pkgs=""
unpack() {
    d="$B/aar/$(basename "$1" .aar)"
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
}
for a in "$B"/aars/*.aar; do
    unpack "$a" "$B/classes"
    d="$B/aar/$(basename "$a" .aar)"
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
done
# the pre-AndroidX support library: classes only (its resources redefine AndroidX attributes)
for a in "$B"/support-aars/*.aar; do unpack "$a" "$B/classes"; done
for a in "$B"/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" "$B/test-classes"; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -I "$FW" \
    --extra-packages "$pkgs" -J "$B/generated-sources/r" -F "$B/resources.ap_"
# self-signed certificate of the cloud stand-in on 127.0.0.1, and a trust store holding it
if [ ! -f "$B/cloud-trust.jks" ]; then
    rm -f "$B/cloud.jks" "$B/cloud.cer"
    keytool -genkeypair -keystore "$B/cloud.jks" -storepass changeit -keypass changeit -alias cloud \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost -ext SAN=ip:127.0.0.1,dns:localhost -noprompt
    keytool -exportcert -keystore "$B/cloud.jks" -storepass changeit -alias cloud -file "$B/cloud.cer"
    keytool -importcert -keystore "$B/cloud-trust.jks" -storepass changeit -alias cloud -file "$B/cloud.cer" -noprompt
fi
