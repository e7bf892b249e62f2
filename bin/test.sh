#!/usr/bin/env bash
# The README's test command: brings up what the tests reach on this machine (MariaDB with a fresh database "jmp_test", the
# RADIUS server and the TACACS+ server replacement of the remote-login tests), then builds and runs every test
# (mvn -B test, arguments handed on). As root on a Debian machine it installs what is missing (mariadb-server,
# freeradius). Some tests run stand-in devices on loopback addresses (UDP 161, TCP 22): they need root too.
set -euo pipefail
cd "$(dirname "$0")/.."

bash bin/db-setup.sh
# the tests run on a database of their own, created afresh for each run (the devices, users and jobs that one run adds
# would meet the next run's tests as already there); DB_URL is left to the program
mysql -uroot <<'SQL'
DROP DATABASE IF EXISTS jmp_test;
CREATE DATABASE jmp_test;
GRANT ALL ON jmp_test.* TO 'jmp'@'localhost';
GRANT ALL ON jmp_test.* TO 'jmp'@'127.0.0.1';
SQL
bash .ci/radius-setup.sh
# the TACACS+ server replacement (stubs) that the remote-login tests log in against, on 127.0.0.1:4949
mkdir -p target/tacacs && javac -d target/tacacs stubs/src/main/java/org/standin/tacacs/StandInTacacsServer.java
java -cp target/tacacs org.standin.tacacs.StandInTacacsServer 4949 jmp-test-secret jmptacacs:jmp-tacacs-pass:jmp-admin \
  > target/tacacs/server.log 2>&1 &
TACACS_PID=$!
trap 'kill $TACACS_PID 2>/dev/null || true' EXIT

mvn -B test -Dstandin.db.url="jdbc:mariadb://127.0.0.1:3306/jmp_test?user=jmp&password=jmp" "$@"
