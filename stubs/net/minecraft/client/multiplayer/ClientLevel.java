// Stand-in for the game's client level; this mod only compares it by identity.
package net.minecraft.client.multiplayer;

public class ClientLevel { }
