// Stand-in for the BACnet driver: asks the export table for a free instance of an object type.
package com.tridium.bacnet.datatypes;

public final class BNextInstArgs
{
  public BNextInstArgs(int objectType) { this.objectType = objectType; }

  public int getObjectType() { return objectType; }

  private final int objectType;
}
