/*
 * Stand-in for at.grabner.circleprogress (not served by the Maven registry here): the text modes
 * that CircleProgressView can show. Only the mode the app uses is given.
 */
package at.grabner.circleprogress;

public enum TextMode {
    TEXT
}
