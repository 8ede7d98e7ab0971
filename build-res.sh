#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project root, after
# maven-dependency-plugin has copied every AAR to target/aar. It
#  - unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes,
#    which is on the compile and the test class path;
#  - rewrites the few aapt2-only constructs in the AARs' res/ that aapt 1 rejects;
#  - runs Debian's aapt once over app + library res/: R.java for the app package and for
#    every library package that has an R.txt, and target/resources.ap_;
#  - writes com/android/tools/test_config.properties for Robolectric (binary resources).
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk   # API 29; aapt can't read android-all
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

RES=(-S src/main/res)   # first -S wins on clashes: the app overrides the libraries
PKGS=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    # res/*-v30 and up may use framework resources that API 29's framework-res lacks
    find "$d/res" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
    # values: aapt2-only syntax
    #  <id name=".."/>                      -> <item type="id" name=".."/>
    #  format=".." on an android: attr      -> dropped (aapt 1: "already defined")
    #  android:lStar (API 31) in styleables -> a local attr android_lStar, so that
    #                                          R.styleable.*_android_lStar still exists
    #  <dimen>30%</dimen>                   -> <item type="dimen" format="fraction">
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
    # <macro name="m">body</macro> (material >= 1.9): inline every @macro/m, drop the macros
    find "$d/res" -path '*/values*/*.xml' -exec sed -n -E \
      's#^[[:space:]]*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#p' {} + > "$d/macros.sed"
    [ -s "$d/macros.sed" ] && find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" -e '/<macro /d' {} +
    # aapt 1 wants @+id for an id that is only declared further down a file
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then   # the library's code refers to its own R class
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -F "$T/resources.ap_"

# Robolectric 4.18.1 reads these three keys (no merged res/assets dirs: they come from the apk)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dortavo.callernameannouncer.callerid.announcer.speaker.app
EOF
# next build copies the AARs afresh, so a dropped dependency does not linger in target/aar
rm -rf "$T/aar"
