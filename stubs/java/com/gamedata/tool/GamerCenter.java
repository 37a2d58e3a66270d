package com.gamedata.tool;

/**
 * Stand-in for the game maker's account centre SDK, which no registry serves. The app only keeps
 * a reference to it (CacheDataManage); it has no members the app calls.
 */
public class GamerCenter {
}
