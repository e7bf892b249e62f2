package net.jalnero.jmp.utils;

/*
  This class is used to hold the JMP version
 */
public class BuildVersion {

   static final public String BuildNumber = "12.1R1.10SDK";

}
