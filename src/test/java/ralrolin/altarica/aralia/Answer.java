package ralrolin.altarica.aralia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Answers, from the event thread, the modal dialogs and message boxes that a test opens, so that
 * none is left to block.
 */
final class Answer
{
  /** The texts of the message boxes closed so far. */
  static final List<String> MESSAGES = new CopyOnWriteArrayList<String>();

  static
  {
    new Timer(50, e -> {
      for (Window w : Window.getWindows())
      {
        if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
        {
          JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
          MESSAGES.add(String.valueOf(pane.getMessage()));
          pane.setValue(JOptionPane.OK_OPTION);
        }
      }
    }).start();
  }

  /**
   * Runs run on the event thread, as the launcher's menus do, and waits for it: a modal dialog
   * shown from another thread could be answered before that thread waits for it.
   */
  static void onEdt(Runnable run) throws Exception
  {
    FutureTask<Object> task = new FutureTask<Object>(run, null);
    SwingUtilities.invokeLater(task);
    try
    {
      task.get();
    }
    catch (ExecutionException e)
    {
      if (e.getCause() instanceof Error)
        throw (Error) e.getCause();
      throw (Exception) e.getCause();
    }
  }

  /** Runs action on the first window of the given type that shows. */
  static <W extends Window> void when(final Class<W> type, final Consumer<W> action)
  {
    final Timer timer = new Timer(50, null);
    timer.addActionListener(e -> {
      for (Window w : Window.getWindows())
      {
        if (type.isInstance(w) && w.isShowing())
        {
          timer.stop();
          action.accept(type.cast(w));
          return;
        }
      }
    });
    timer.start();
  }

  /** The first component under root of the given type that passes test, or null. */
  static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test)
  {
    for (Component child : root.getComponents())
    {
      if (type.isInstance(child) && test.test(type.cast(child)))
        return type.cast(child);
      if (child instanceof Container)
      {
        C found = find((Container) child, type, test);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
