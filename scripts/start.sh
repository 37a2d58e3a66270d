#!/bin/bash
# Starts the app as a person would, on this machine: an MQTT broker, the backend stand-in
# (stubs/server, with the IM server's group part, im.py, on the broker), the match rooms' stand-in
# (stubs/server/rooms.py), then SplashActivity under Robolectric through the launcher (AppLauncher), which
# prints each screen and its texts.
#   bash scripts/start.sh [--data FILE] [--uri URI] [--run CLASS] [STEP;STEP;...]
# --run runs another class of the host package instead of AppLauncher (IMExample: the IM library's example).
# Steps: click:TEXT, hold:TEXT, drag:TEXT=NAME#N, tap:NAME, type:HINT=TEXT, key:HINT, tick, back, swipe, scroll:TEXT,
# pull, pullup, pick:FILE, wait:MS, shot:FILE.png, start, open:URI (see AppLauncher).
set -e
cd "$(dirname "$0")/.."
data=stubs/server/sample-data.json
uri=
while [ $# -gt 0 ]; do
  case "$1" in
    --data) data=$2; shift 2 ;;
    --uri) uri=$2; shift 2 ;;
    --run) run=$2; shift 2 ;;
    *) steps=$1; shift ;;
  esac
done
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v mvn >/dev/null || need+=(maven)
command -v mosquitto >/dev/null || need+=(mosquitto)
/usr/bin/python3 -c 'import paho.mqtt' 2>/dev/null || need+=(python3-paho-mqtt)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
mosquitto -p 1883 > /dev/null 2>&1 &
broker=$!
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/1883) 2>/dev/null && break; sleep 0.1; done
/usr/bin/python3 stubs/server/server.py "$data" --mqtt 127.0.0.1:1883 > target-server.log 2>&1 &
server=$!
python3 stubs/server/rooms.py --backend http://127.0.0.1:80 > target-rooms.log 2>&1 &
rooms=$!
trap 'kill $server $rooms $broker 2>/dev/null' EXIT
sleep 2
mvn -B -q test -Dtest=${run:-AppLauncher} -Dsurefire.failIfNoSpecifiedTests=false \
  "-Dlaunch.uri=$uri" "-Dlaunch.steps=$steps"
