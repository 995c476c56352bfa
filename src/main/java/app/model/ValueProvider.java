/*
 * Model contract that adds access to a SourceModel on top of ModelBase.
 */
package app.model;

import app.source.SourceModel;

import app.base.ModelBase;

public interface ValueProvider extends ModelBase {
  SourceModel getSource();
}
