#!/bin/sh
# Stand-in for the Windows clear_cache.bat: removes the metric files that an earlier load left in
# work/ beside this script.
cd "$(dirname "$0")/work" && rm -f -- *.afm *.ufm *.t1a
