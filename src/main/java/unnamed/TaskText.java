/*
 * Groups three display strings for a task: name, detail and hint.
 */
package unnamed;

public final class TaskText {
	public String name, detail, hint;
}
