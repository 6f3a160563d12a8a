#!/usr/bin/env bash
# Build step (run by Maven before the tests): a key pair for the stand-in server's https hosts
# (stubs/server/https-hosts.txt), used by the server and trusted by the app's JVM.
set -euo pipefail
store=$1
[ "$store" -nt stubs/server/https-hosts.txt ] && exit 0
san=$(grep -v -e '^\s*$' -e '^#' stubs/server/https-hosts.txt | sed 's/^/dns:/' | paste -sd, -)
mkdir -p "$(dirname "$store")"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore "$store" -storetype JKS -storepass changeit -keypass changeit -noprompt
