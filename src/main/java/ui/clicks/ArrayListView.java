package ui.clicks;

import java.util.AbstractList;
import java.util.RandomAccess;

/** An {@link AbstractList} view over a backing array. */
public final class ArrayListView<T>
    extends AbstractList<T> implements RandomAccess {
  /**
   * The array is shared, not copied, so changes to it show in the list. add and remove throw
   * UnsupportedOperationException.
   */
  public final T[] items;

  public ArrayListView(T[] items) {
    this.items = items;
  }

  @Override public int size() {
    return items.length;
  }
  @Override public T get(int index) {
    return items[index];
  }
  // Compares by identity, not equals().
  @Override public boolean contains(Object o) {
    for (T item : items) {
      if (item == o) return true;
    }
    return false;
  }
}
