#!/usr/bin/env bash
# Runs a command with the stub server (stubs/StubServer.java) up on this machine, then ends it.
# It serves a fresh copy of stubs/www from target/stub-www, which tests may rewrite.
# Usage: bash stubs/serve.sh COMMAND...
set -u
cd "$(dirname "$0")/.."
mkdir -p target
rm -rf target/stub-www && cp -r stubs/www target/stub-www
[ -f target/stub.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=www.tvshop.example -ext SAN=dns:www.tvshop.example,dns:sbrservices.tvshop.example,dns:localhost \
    -keystore target/stub.p12 -storetype PKCS12 -storepass changeit -keypass changeit > /dev/null 2>&1
java stubs/StubServer.java target/stub-www target/stub.p12 &
server=$!
trap 'kill $server 2> /dev/null' EXIT
for _ in $(seq 150); do
    (exec 3<> /dev/tcp/127.0.0.1/80) 2> /dev/null && break
    sleep 0.2
done
"$@"
