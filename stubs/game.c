/* Stand-in for the game's native library (libgame.so, the Lua engine): Gkf only loads it. */
