package com.velnoro.viewinterface;

/**
 * System message screen view: only the base methods (the empty page) are used.
 */
public interface IMessageView extends BaseInterface
{
}
