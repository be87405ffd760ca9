// Stand-in for YACL (outside library): the control that sets an option; here it takes what a user
// enters as text.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
    void input(String text);
}
