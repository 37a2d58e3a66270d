#!/bin/bash
# Unpacks each AAR that Maven copied to target/aar: its classes.jar into target/classes (so javac
# and surefire see it) and its res/ into target/aar-res, then has Debian's aapt make R and the
# resource package that Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r
resargs=()
pkgs=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then (cd $T/classes && unzip -q -o "../../$dir/classes.jar" -x 'META-INF/*'); fi
    for libjar in "$dir"/libs/*.jar; do
      [ -e "$libjar" ] && (cd $T/classes && unzip -q -o "../../$libjar" -x 'META-INF/*')
    done
    if [ -d "$dir/res/values" ]; then
      sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g; s|<attr name="android:lStar"\s*/>|<attr name="android_lStar" format="float"/>|g' "$dir"/res/values/values.xml
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  ${extra:+--extra-packages "$extra"} -F $T/app.ap_
