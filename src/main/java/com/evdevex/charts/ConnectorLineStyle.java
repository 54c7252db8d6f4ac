package com.evdevex.charts;

/**
 * Represents the style of the connector line.
 * 
 */

public class ConnectorLineStyle extends ChartLineStyle {

	/**
	 * Length of the connector line, default 0. The column label placement code treats a value
	 * above 0 as "has a connector".
	 */
	float connectorHeight;

	/**
	 * Returns the Height of the connector line.
	 * @return The height of the connector line.
	 * @default value: 0
	 */
	public float getConnectorHeight() {
		return connectorHeight;
	}
	
	/**
	 * Sets the Height of the connector line.
	 * @param connectorHeight - The Height of the connector line.
	 * @default value: 0
	 *
	 */
	public void setConnectorHeight(float connectorHeight) {
		// Setting an equal value returns early, so listeners are not notified of no-op changes.
		if (this.connectorHeight == connectorHeight)
			return;
		
		this.connectorHeight = connectorHeight;
		
		if (valueChangedListener != null) {
			// The property key string is what the listener receives, so it must stay stable.
			valueChangedListener.onValueChanged("ConnectorLineStyle.connectorHeight", true);
		}
	}

	/**
	 * Default rotation is 90.
	 */
	float connectorRotationAngle = 90;

	/**
	 * Returns the rotation angle of the connector line.
	 * @return The angle of the connector line.
	 * @default value: 90
	 */
	public float getConnectorRotationAngle() {
		return connectorRotationAngle;
	}
	
	/**
	 * Sets the rotation angle of the connector line.
	 * @param connectorRotationAngle - The angle of the connector line.
	 * @default value: 90
	 */
	public void setConnectorRotationAngle(float connectorRotationAngle) {
		if (this.connectorRotationAngle == connectorRotationAngle)
			return;
		
		this.connectorRotationAngle = connectorRotationAngle;
		
		if (valueChangedListener != null) {
			valueChangedListener.onValueChanged("ConnectorLineStyle.connectorRotationAngle", true);
		}
	}
}
