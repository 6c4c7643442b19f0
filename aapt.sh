#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt once
# over the app's, Capacitor's and the AARs' resources: every R class and one resource APK.
set -euo pipefail
cap=$1  # Capacitor's src/main, as pom.xml gives it
res=(-S src/main/res -S "$cap/res")
pkgs=com.getcapacitor.android
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        # Debian's aapt reads no short <id name="x"/>.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.viewpager.R is committed.
    [ "$pkg" != androidx.viewpager ] && pkgs+=:$pkg
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -A src/main/assets -A "$cap/assets" -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package com.getcapacitor.android --extra-packages "$pkgs" \
    -J target/generated-sources/r -F target/app.apk
