// Stand-in for the framework: radio buttons that exclude each other.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class ToggleCommandGroup
{
  final List<BRadioButton> buttons = new ArrayList<>();
}
