#!/bin/bash
# Unpacks the AARs, links src/main/res with their resources through Debian's aapt (R.java and the
# resource table), puts their classes on the class path and tells Robolectric where the table is.
set -e
target=$1; base=$(cd "$target/.." && pwd); aars=$target/aar; r=$target/generated-sources/r
mkdir -p "$r" "$target/classes" "$target/test-classes/com/android/tools"
res=(); pkgs=()
for a in "$aars"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    unzip -q -o "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF'
    [ -f "$d/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$d/res/values/values.xml"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
# com.umeng.umzid: the code reads the app's strings through that library package's R.
pkgs+=(com.umeng.umzid)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$r" -F "$target/resources.ap_" ${extra:+--extra-packages "$extra"}
# R$mipmap, R$plurals and R$raw stand in the sources as top-level classes: drop their nested twins.
python3 - "$r/com/zs/scan/pointfun/R.java" <<'PY'
import re, sys
p = sys.argv[1]; s = open(p).read()
s = re.sub(r'    public static final class (mipmap|plurals|raw) \{.*?\n    \}\n', '', s, flags=re.S)
open(p, 'w').write(s)
PY
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zs.scan.pointfun\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
