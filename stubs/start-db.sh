#!/bin/sh
# Stand-in for the Oracle database host: starts Debian's MariaDB server unless it is running, then
# loads the font schema of plpdf.sql (user plpdf, password plpdf, database plpdf).
set -e
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb < "$(dirname "$0")/plpdf.sql"
