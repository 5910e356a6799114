/*
 * A frame that can return its caller's frame, forming a chain.
 */
package app.logging;

public interface StackFrame {
    StackFrame getCallerFrame();
}
