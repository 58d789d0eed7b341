package org.bradabex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.bradabex.heatmap.HeatMap;
import org.bradabex.heatmap.menu.ImportFromFile;

/**
 * The tests' one shared fixture: a small matrix, a heat-map window opened from it through the
 * import dialog, and helpers that answer the dialogs a user would answer.
 */
public final class Fixture {
	/** Three features (g1..g3) by three samples (S1..S3); g3 lacks its S3 value. */
	public static final String[][] DATA = { { "Name", "S1", "S2", "S3" }, { "g1", "1", "2", "3" },
			{ "g2", "2", "4", "7" }, { "g3", "3", "1", "x" } };

	private static final ExecutorService ANSWERS = Executors.newCachedThreadPool();

	private Fixture() {
	}

	/** Runs r on the event thread and waits for it (modal dialogs it opens must be answered). */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Opens a heat map of DATA titled title through the import dialog's OK. */
	public static HeatMap open(String title) throws Exception {
		return open(DATA, title);
	}

	public static HeatMap open(final String[][] data, final String title) throws Exception {
		Future<String> ok = click("OK");
		edt(new Runnable() {
			public void run() {
				ImportFromFile.showImportDialog(data, null, title, null);
			}
		});
		ok.get();
		return (HeatMap) frame(title);
	}

	/** The showing frame with that title, waited for. */
	public static Frame frame(final String title) throws Exception {
		return poll(new Callable<Frame>() {
			public Frame call() {
				Frame[] frames = Frame.getFrames();
				for (int i = frames.length - 1; i >= 0; i--) {
					if (frames[i].isShowing() && title.equals(frames[i].getTitle())) {
						return frames[i];
					}
				}
				return null;
			}
		});
	}

	/** Waits for a showing component of that type (and text, when not null) in any window. */
	public static <C extends Component> C find(final Class<C> type, final String text) throws Exception {
		return poll(new Callable<C>() {
			public C call() {
				Window[] windows = Window.getWindows();
				for (int i = windows.length - 1; i >= 0; i--) {
					C c = windows[i].isShowing() ? find(windows[i], type, text) : null;
					if (c != null) {
						return c;
					}
				}
				return null;
			}
		});
	}

	private static <C extends Component> C find(Component c, Class<C> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(text(c))) && c.isShowing()) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				C found = find(children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Component c) {
		return c instanceof AbstractButton ? ((AbstractButton) c).getText()
				: c instanceof JLabel ? ((JLabel) c).getText() : null;
	}

	/** Clicks the button with that text once it shows; the future ends after the click. */
	public static Future<String> click(final String button) {
		return ANSWERS.submit(new Callable<String>() {
			public String call() throws Exception {
				final AbstractButton b = find(AbstractButton.class, button);
				edt(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
				return button;
			}
		});
	}

	/**
	 * Answers the next option pane (message, error or choice) with choice, or OK when choice is
	 * null; the future gives the pane's message.
	 */
	public static Future<String> answer(final Object choice) {
		return ANSWERS.submit(new Callable<String>() {
			public String call() throws Exception {
				final JOptionPane pane = find(JOptionPane.class, null);
				edt(new Runnable() {
					public void run() {
						if (choice != null) {
							pane.setInputValue(choice);
						}
						pane.setValue(JOptionPane.OK_OPTION);
					}
				});
				return String.valueOf(pane.getMessage());
			}
		});
	}

	/** Picks file in the next file chooser. */
	public static Future<String> choose(final File file) {
		return ANSWERS.submit(new Callable<String>() {
			public String call() throws Exception {
				final JFileChooser chooser = find(JFileChooser.class, null);
				edt(new Runnable() {
					public void run() {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					}
				});
				return file.getName();
			}
		});
	}

	private static <T> T poll(Callable<T> c) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = c.call();
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not shown in time");
	}
}
