package com.velnoro.viewinterface;

/**
 * Me tab view.
 */
public interface IMeView extends BaseInterface
{
}
