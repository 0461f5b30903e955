/*
 * Gson-mapped server reply that carries only an errors list.
 */
package com.pelnonor.pandastudent.evaluate.model;

import com.google.gson.annotations.SerializedName;
import com.pelnonor.pandalibrary.base.model.ErrorsModel;

import java.util.List;

public class EvaluateResponse {

  @SerializedName("errors")
  List<ErrorsModel> errors;

  public List<ErrorsModel> getErrors() {
    return errors;
  }

  /**
   * A missing list gives false; only a present, empty list counts as success.
   */
  public boolean hasNoErrors() {
    return errors != null && errors.size() == 0;
  }

}
