#!/bin/bash
# Makes target/platform/: the Android jar to compile against (android-all without its Kotlin module files,
# which Kotlin 1.7 cannot read), one jar of the AARs' classes, R.java for the app and each AAR package,
# the resources apk, and Robolectric's test_config.properties. `./prepare.sh res` makes only R and the resources again.
set -e
cd "$(dirname "$0")"
P=target/platform; mkdir -p src/main/res
if [ "$1" != res ]; then
rm -rf $P; mkdir -p $P/aar $P/x $P/cls $P/r $P/test-res/com/android/tools
AA=org.robolectric:android-all:15-robolectric-14663667-2
mvn -q -B -Dprepare dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=$P/aar
mvn -q -B -Dprepare dependency:copy -Dartifact=$AA -DoutputDirectory=$P -Dmdep.stripVersion=true
mv $P/android-all.jar $P/android.jar && zip -q -d $P/android.jar 'META-INF/*.kotlin_module'
for a in $P/aar/*.aar; do
  d=$P/x/$(basename $a .aar); mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $P/cls -x 'META-INF/*' 2>/dev/null
done
(cd $P/cls && jar cf ../aar-classes.jar .)
fi
res=(); pkgs=()
for d in $P/x/*/; do
  # support-compat is there for ARouter's ActivityCompat alone: its resources would clash with androidx.core's.
  case $d in */support-compat-*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then res+=(-S $d/res); pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)); fi
done
[ -d stubs/libs/res ] && res=(-S stubs/libs/res "${res[@]}")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages $extra} -I /usr/share/android-framework-res/framework-res.apk -J $P/r -F $P/resources.ap_
cat > $P/test-res/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$P/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
PROPS
