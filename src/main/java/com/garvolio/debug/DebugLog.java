package com.garvolio.debug;

/**
 * Debug trace points. Every call site passes no arguments (the messages were stripped from the
 * build), so each method marks a place in the code and does nothing.
 */
public final class DebugLog {
  /**
   * No instances are made; the class is used only through its static no-op methods.
   */
  private DebugLog() {}

  public static void log() {}

  public static void trace() {}

  public static void debug() {}

  public static void enter() {}

  public static void exit() {}

  public static void mark() {}

  public static void flush() {}

  public static void init() {}

  public static void close() {}

  public static void error() {}

  public static void printStack() {}
}
