#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (their classes into target/classes), then links their
# resources and the app's with Debian's aapt2 into target/app.apk and the R classes into target/generated-sources/r.
set -e
T=target
rm -rf $T/aar-x $T/res-zip $T/generated-sources/r
mkdir -p $T/aar-x $T/res-zip $T/classes $T/generated-sources/r
packages=""
libraries=""
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-x/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        aapt2 compile --dir "$dir/res" -o $T/res-zip/$name.zip
        libraries="$libraries -R $T/res-zip/$name.zip"
    fi
    if [ -s "$dir/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt2 compile --dir src/main/res -o $T/res-zip/app.zip
aapt2 link -o $T/app.apk -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --java $T/generated-sources/r \
    --extra-packages "${packages#:}" --auto-add-overlay $libraries -R $T/res-zip/app.zip
