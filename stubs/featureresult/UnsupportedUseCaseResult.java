// Stand-in for the camera library's feature-group result: a use case is not supported.
package featureresult;

public final class UnsupportedUseCaseResult {

  private final Object useCase;

  public UnsupportedUseCaseResult(Object useCase) {
    this.useCase = useCase;
  }

  public Object getUseCase() {
    return useCase;
  }
}
