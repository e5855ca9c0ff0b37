#!/usr/bin/env bash
# Run by the build in target/: unpacks the AARs of aars.txt, their classes into classes/, and packages
# all resources into app.ap_, with R.java for each package in gen/.
set -e
n=0 S=() P=()
mkdir -p aar gen
for a in $(tr : ' ' < aars.txt); do
  d=aar/$((n++))
  unzip -qo "$a" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${P[*]}")" -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
