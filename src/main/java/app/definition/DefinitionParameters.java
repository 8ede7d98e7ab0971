package app.definition;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.KClass;

public final class DefinitionParameters {

   public final List<Object> items;
   public final Boolean useIndexedValues;
   public int position;

   /**
    * The argument is ignored: items always starts empty and useIndexedValues is always null.
    */
   public DefinitionParameters(Object parameters) {
      this.items = new ArrayList<>();
      useIndexedValues = null;
   }

   // returns the current item if it matches and moves on, unless already at the last item
   public final Object nextMatch(KClass match) {
      Object result = null;

      // No element is read, and null is returned, when position is past the end of items, as when the
      // list is empty.
      if (position < items.size() && match.isInstance(items.get(position))) {
         result = items.get(position);
      }

      // position advances only after a match, so an item that doesn't match is returned as null on
      // every later call.
      if (result != null && position < CollectionsKt.getLastIndex(items)) {
         ++position;
      }

      return result;
   }

   public DefinitionParameters() {
      this(null);
   }

   @Override
   public final String toString() {
      return "DefinitionParameters" + CollectionsKt.toList(items);
   }

}
