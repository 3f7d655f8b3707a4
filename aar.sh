#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:build-classpath has listed the AAR
# dependencies (transitive too) in target/aars-main.txt (compile+runtime scope) and target/aars-all.txt (+test).
# No Android SDK: only Debian's aapt + framework-res.apk (API 29).
#  1. classes.jar (+ libs/*.jar) of each main AAR -> target/classes, of each test-only AAR -> target/test-classes
#  2. aapt: R.java for the app and for every AAR package whose R the libraries use + target/resources.ap_
set -euo pipefail
cd "$(dirname "$0")"
FW=/usr/share/android-framework-res/framework-res.apk
T=$PWD/target
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  echo "aar.sh: installing aapt android-framework-res unzip with apt-get" >&2
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
tr : '\n' < $T/aars-main.txt | grep . > $T/aars-main.lst || true
tr : '\n' < $T/aars-all.txt | grep . | grep -vxF -f $T/aars-main.lst > $T/aars-test.lst || true
mkdir -p $T/classes $T/test-classes $T/aar
for aar in $(cat $T/aars-test.lst); do
  d=$T/aar/$(basename $aar .aar); rm -rf $d && unzip -qo $aar 'classes.jar' 'libs/*' -d $d 2>/dev/null || true
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/test-classes; done
done
res=(); pkgs=()
for aar in $(cat $T/aars-main.lst); do
  d=$T/aar/$(basename $aar .aar); rm -rf $d && unzip -qo $aar -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  [ -d $d/res ] || continue
  # aapt v1 (Android 10) can't take what aapt2 allows: <id name=../>, format= on android: attrs,
  # android:lStar (API 31, see the R alias below), a % in <dimen>
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<attr name="android:lStar"/>##g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # material >= 1.7 uses <macro> (aapt2 of Android 12+): inline each @macro/x, drop the definitions
  if grep -qs '<macro ' $d/res/values/values.xml; then
    sed -n -E 's#^ *<macro name="([^"]+)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#p' $d/res/values/values.xml > $d/macros.sed
    sed -i '/<macro name=/d' $d/res/values/values.xml
    find $d/res -name '*.xml' -exec sed -i -E -f $d/macros.sed {} +
  fi
  # ...and forward references to ids not yet declared in a layout
  find $d/res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res+=(-S $d/res)
done
# R.java for each AAR package whose R class the libraries' bytecode uses (androidx/appcompat/R$attr ...)
grep -rhaoE '[A-Za-z0-9_/]+/R\$[a-z]+' $T/classes | sort -u > $T/r-refs.txt
extra=$(for p in "${pkgs[@]}"; do if grep -qF "${p//.//}/R\$" $T/r-refs.txt; then echo $p; fi; done | sort -u | paste -sd:)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res "${res[@]}" -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $extra
# core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar, gone with android:lStar: alias it to app:lStar
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's#(public static( final)? int ColorStateListItem_lStar ?= ?([0-9]+);)#\1 public static\2 int ColorStateListItem_android_lStar=\3;#' {} +
