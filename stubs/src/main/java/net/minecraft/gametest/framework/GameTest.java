// Stand-in for Minecraft 1.21.1's game test annotation.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No element has a default here, unlike the game's annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    String templateNamespace();

    String template();

    int timeoutTicks();

    String batch();

    boolean skyAccess();
}
