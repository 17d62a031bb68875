package com.philips.cl.di.kitchenappliances.services.datamodels.settings;

/**
 * Appliance model entry of the model settings JSON. No caller reads its values.
 */
public class AirfryModel {

}
