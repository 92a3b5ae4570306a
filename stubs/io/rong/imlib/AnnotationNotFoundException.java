// Stand-in for the RongCloud IM SDK (io.rong), which no registry serves: a message class without @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
