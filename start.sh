#!/usr/bin/env bash
# Starts the app as a user would: the stand-in web service (stubs/) on a port of this machine, and
# MainDrawerActivity launched in Robolectric, its host, which prints the first screen's texts and
# saves a picture of it (target/home.png, or the path given as the first argument).
set -e
shot=${1:-}
case "$shot" in ""|/*) ;; *) shot="$(pwd)/$shot" ;; esac
cd "$(dirname "$0")"
port=${PORT:-8089}
java stubs/server/webservice/BureauServer.java "$port" &
server=$!
trap 'kill $server' EXIT
url="http://127.0.0.1:$port/"
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dmatrimony.base.url="$url" -Dportal.base.url="$url" -Dscreenshot="${shot:-$(pwd)/target/home.png}"
