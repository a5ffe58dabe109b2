#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs' classes into target/classes,
# makes R with Debian's aapt from src/main/res and each AAR's res, writes Robolectric's
# test_config.properties, compiles the common-jni stand-in (stubs/jni) and makes the API server
# stand-in's TLS key store for the hosts of stubs/hosts, with a trust store that holds its certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/generated-sources/r $T/native $T/aar-x
res_args=()
# a library class that stubs/ stands in for is not unpacked (its compiled stand-in stays)
stubbed=()
while read -r f; do stubbed+=("$f.class" "$f\$*.class"); done < <(cd stubs && find . -name '*.java' | sed 's|^\./||;s|\.java$||')
pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qq -o "$jar" -x 'META-INF/*' "${stubbed[@]}" -d $T/classes 2>/dev/null || [ $? -eq 11 ]
  done
  # actionbarsherlock res clash with appcompat; its few users are older screens
  if [ "${name#com.actionbarsherlock}" = "$name" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$extra"
top=$(pwd)
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/app.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.valsaro.mizhe
P
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/jni/common-jni.c -o $T/native/libcommon-jni.so
KT=$JH/bin/keytool
if [ ! -f $T/stubserver.p12 ] || [ stubs/hosts -nt $T/stubserver.p12 ]; then
  rm -f $T/stubserver.p12 $T/stubserver-trust.p12
  san=$(awk '!/^#/ && NF >= 2 { printf "dns:%s,", $2 }' stubs/hosts)ip:127.0.0.1
  "$KT" -genkeypair -keystore $T/stubserver.p12 -storetype PKCS12 -storepass stubserver -alias stubserver \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubserver -ext "SAN=$san"
  "$KT" -exportcert -keystore $T/stubserver.p12 -storepass stubserver -alias stubserver -file $T/stubserver.cer
  "$KT" -importcert -noprompt -keystore $T/stubserver-trust.p12 -storetype PKCS12 -storepass stubserver \
    -alias stubserver -file $T/stubserver.cer
fi
