/*
 * Holds one task's id, texts, progress counts, reward and completion.
 */
package unnamed;

public final class Task {
	public int id;
	public String title, description;
	public int total, done;
	public int reward;
	public boolean completed;
}
