#!/usr/bin/env bash
# Brings up MariaDB for the program (bin/start.sh) and the tests (.ci/run): installs Debian's mariadb-server when
# missing (as root), starts it, and creates the database and user "jmp" of the MySqlDS datasource unless DB_URL names
# another database.
set -uo pipefail
if ! command -v mysqladmin >/dev/null; then
  if [ "$(id -u)" = 0 ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq && apt-get install -y -qq mariadb-server >/dev/null
  else
    echo "mariadb-server is not installed (run as root once, or: sudo apt-get install mariadb-server)" >&2
  fi
fi
if command -v mysqladmin >/dev/null && ! mysqladmin ping --silent 2>/dev/null; then
  service mariadb start >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
  for _ in $(seq 30); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
if command -v mysql >/dev/null && [ -z "${DB_URL:-}" ]; then
  mysql -uroot <<'SQL' || echo "could not create database jmp (set DB_URL to reach another one)" >&2
CREATE DATABASE IF NOT EXISTS jmp;
CREATE USER IF NOT EXISTS 'jmp'@'localhost' IDENTIFIED BY 'jmp';
CREATE USER IF NOT EXISTS 'jmp'@'127.0.0.1' IDENTIFIED BY 'jmp';
GRANT ALL ON jmp.* TO 'jmp'@'localhost';
GRANT ALL ON jmp.* TO 'jmp'@'127.0.0.1';
SQL
fi
