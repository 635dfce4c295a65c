package config;

/**
 * Settings a dialog is shown with; BaseDialog keeps it. The callers use the defaults only.
 */
public class DialogConfig {
}
