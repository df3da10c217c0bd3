/*
 * Presenter contract that declares no methods, so implementing it adds no obligations.
 */
package com.velnoro.presenterinterface;

public interface IMePresenter {
}
